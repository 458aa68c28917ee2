package com.vivo.apf.sdk.pm;

/**
 * Final with no members, so it holds no state.
 */
public final class ParamConverter {
}
