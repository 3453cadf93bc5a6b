package com.galveria.sdks.gravity;

public final class R {
    private R() {
    }
}
