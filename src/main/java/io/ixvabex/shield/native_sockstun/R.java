package io.ixvabex.shield.native_sockstun;

public final class R {

    private R() {
    }
}
