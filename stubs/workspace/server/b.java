class b {
}
