/*
 * Gson type token for a DataObject wrapping a ClubBean list.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.ClubBean;

import java.util.List;

public final class ClubListResult extends com.google.gson.reflect.TypeToken<DataObject<List<ClubBean>>> {}
