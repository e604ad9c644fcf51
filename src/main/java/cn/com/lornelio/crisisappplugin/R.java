package cn.com.lornelio.crisisappplugin;

public final class R {

    private R() {
    }
}
