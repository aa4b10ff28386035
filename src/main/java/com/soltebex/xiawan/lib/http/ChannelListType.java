/*
 * Gson type token for DataObject<ArrayList<ChannelBean>>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ChannelBean;

import java.util.ArrayList;

public final class ChannelListType extends com.google.gson.reflect.TypeToken<DataObject<ArrayList<ChannelBean>>> {}
