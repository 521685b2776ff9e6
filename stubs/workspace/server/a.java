public class a {
    private int a;
    public b b;

    public void a(b var1) {
        this.b = var1;
        ++this.a;
    }
}
