/*
 * Gson type token for DataObject<ArrayList<ChannelBean>>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ChannelBean;

import java.util.ArrayList;

final class ChannelListTypeAlt extends com.google.gson.reflect.TypeToken<DataObject<ArrayList<ChannelBean>>> {}
