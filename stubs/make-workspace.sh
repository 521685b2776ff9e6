#!/bin/sh
# Stand-in workspace: makes in the folder $1 a user's workspace for `gradle setup`, with four
# local repos as its submodules (BuildData, Bukkit, CraftBukkit, Spigot, from workspace/), and puts
# a tiny obfuscated server jar and MCP's files, which come from servers out of reach, in the cache.
set -e
src=$(cd "$(dirname "$0")" && pwd)/workspace
plugin=$(cd "$src/../.." && pwd)
mkdir -p "$1"
dir=$(cd "$1" && pwd)
cache=${GRADLE_USER_HOME:-$HOME/.gradle}/caches/minecraft
central=https://repo1.maven.org/maven2

# BuildData's jars: SpecialSource stands in for SpecialSource-2, vineflower for fernflower.
mkdir -p "$cache/bin"
[ -f "$cache/bin/SpecialSource.jar" ] || curl -sSfo "$cache/bin/SpecialSource.jar" $central/net/md-5/SpecialSource/1.11.4/SpecialSource-1.11.4-shaded.jar
[ -f "$cache/bin/fernflower.jar" ] || curl -sSfo "$cache/bin/fernflower.jar" $central/org/vineflower/vineflower/1.10.1/vineflower-1.10.1.jar
for repo in BuildData Bukkit CraftBukkit Spigot; do
    rm -rf "$dir/repos/$repo"
    mkdir -p "$dir/repos"
    cp -r "$src/$repo" "$dir/repos/$repo"
done
mkdir -p "$dir/repos/BuildData/bin"
cp "$cache/bin/SpecialSource.jar" "$cache/bin/fernflower.jar" "$dir/repos/BuildData/bin/"
cp "$cache/bin/SpecialSource.jar" "$dir/repos/BuildData/bin/SpecialSource-2.jar"

cd "$dir"
cp -r "$src/user/." .
echo "includeBuild '$plugin'" > settings.gradle
echo repos/ > .gitignore
git init -q
for repo in BuildData Bukkit CraftBukkit Spigot; do
    (cd "repos/$repo" && git init -q && git add -A && git commit -qm "Initial $repo")
    git -c protocol.file.allow=always submodule -q add "$dir/repos/$repo" "work/$repo"
done
git add -A
git commit -qm "Workspace"

# The -pure server jar, compiled from the obfuscated classes, and MCP's files.
mcp=$cache/de/oceanlabs/mcp/mcp_snapshot/20171003
mkdir -p "$mcp/1.12.2/srgs" "$cache/net/minecraft/minecraft_server/1.12.2" build/server
cp "$src"/mcp/*.csv "$mcp/"
cp "$src"/mcp/*.srg "$mcp/1.12.2/srgs/"
javac -d build/server "$src"/server/*.java
jar cf "$cache/net/minecraft/minecraft_server/1.12.2/minecraft_server-1.12.2-pure.jar" -C build/server .
