/*
 * Handler that DispatchCenter runs with the string argument of each triggered event.
 */
package com.meldaro.sdk.framework;

public interface IDispatchEvent
{
    void event(String argument);
}
