/*
 * Gson type token for DataObject<ArrayList<TagBean>>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.TagBean;

import java.util.ArrayList;

final class TagBeanListTypeAlt extends com.google.gson.reflect.TypeToken<DataObject<ArrayList<TagBean>>> {}
