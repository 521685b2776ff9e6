#!/bin/sh
# Stand-in workspace: makes in the folder $1 a user's workspace for `gradle setup`, with its four
# submodules (BuildData, Bukkit, CraftBukkit, Spigot) as local repos from workspace/, and puts a
# tiny obfuscated server jar and MCP's files, which come from servers out of reach, in the cache.
set -e
src=$(cd "$(dirname "$0")/workspace" && pwd)
cache=${GRADLE_USER_HOME:-$HOME/.gradle}/caches/minecraft
mkdir -p "$1/repos" "$cache/bin"
cd "$1"
# BuildData's jars: SpecialSource stands in for SpecialSource-2, vineflower for fernflower.
[ -f "$cache/bin/SpecialSource.jar" ] || curl -sSfo "$cache/bin/SpecialSource.jar" https://repo1.maven.org/maven2/net/md-5/SpecialSource/1.11.4/SpecialSource-1.11.4-shaded.jar
[ -f "$cache/bin/fernflower.jar" ] || curl -sSfo "$cache/bin/fernflower.jar" https://repo1.maven.org/maven2/org/vineflower/vineflower/1.10.1/vineflower-1.10.1.jar
for repo in BuildData Bukkit CraftBukkit Spigot; do
    rm -rf "repos/$repo"
    cp -r "$src/$repo" repos/
done
cp -r "$cache/bin" repos/BuildData/
cp repos/BuildData/bin/SpecialSource.jar repos/BuildData/bin/SpecialSource-2.jar
cp -r "$src/user/." .
echo "includeBuild '$(dirname "$(dirname "$src")")'" > settings.gradle
echo repos/ > .gitignore
git init -q
for repo in BuildData Bukkit CraftBukkit Spigot; do
    (cd "repos/$repo" && git init -q && git add -A && git commit -qm "Initial $repo")
    git -c protocol.file.allow=always submodule -q add "$PWD/repos/$repo" "work/$repo"
done
git add -A
git commit -qm Workspace
# The -pure server jar, compiled from the obfuscated classes, and MCP's files.
mcp=$cache/de/oceanlabs/mcp/mcp_snapshot/20171003
jar=$cache/net/minecraft/minecraft_server/1.12.2
mkdir -p "$mcp/1.12.2/srgs" "$jar" build/server
cp "$src"/mcp/*.csv "$mcp/"
cp "$src"/mcp/*.srg "$mcp/1.12.2/srgs/"
javac -d build/server "$src"/server/*.java
jar cf "$jar/minecraft_server-1.12.2-pure.jar" -C build/server .
