/*
 * Gson type token for DataObject<ArrayList<ArticleBean>>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ArticleBean;

import java.util.ArrayList;

final class ArticleListType extends com.google.gson.reflect.TypeToken<DataObject<ArrayList<ArticleBean>>> {}
