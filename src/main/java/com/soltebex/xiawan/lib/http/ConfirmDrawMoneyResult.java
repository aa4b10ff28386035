package com.soltebex.xiawan.lib.http;

/**
 * Fixes DataObject<String>; confirmDrawMoney reads b from it.
 */
final class ConfirmDrawMoneyResult extends com.google.gson.b.a_2<DataObject<String>> {}
