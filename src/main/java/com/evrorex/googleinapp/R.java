package com.evrorex.googleinapp;

public final class R {
    private R(){

    }
}
