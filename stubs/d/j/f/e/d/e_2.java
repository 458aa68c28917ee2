// Stand-in for the open-platform sign-in SDK's entry point (obfuscated name as its caller uses it).
package d.j.f.e.d;

public final class e_2 {
    private static final a_2 LOGIN = new a_2();

    private e_2() {
    }

    public static a_2 a() {
        return LOGIN;
    }
}
