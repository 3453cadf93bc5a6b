package com.galveria.sdks.td;

public final class R {
    private R() {
    }
}
