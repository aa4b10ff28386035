package com.soltebex.xiawan.lib.http;

/**
 * Public, fixing DataObject<String>; same argument as PlainTextResult and MessageResult.
 */
public final class StatusResult extends com.google.gson.b.a_2<DataObject<String>> {
}
