/*
 * Gson type token parsing getMyClubs' reply as a MyClubBean list.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.MyClubBean;

import java.util.List;

final class MyClubListResult extends com.google.gson.reflect.TypeToken<DataObject<List<MyClubBean>>> {}
