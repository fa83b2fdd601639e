package com.meldaro.sdk.firebase;

public final class R
{
    private R()
    {
    }
}
