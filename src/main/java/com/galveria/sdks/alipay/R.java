package com.galveria.sdks.alipay;

public final class R {
    private R() {
    }
}
