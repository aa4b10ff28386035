/*
 * Gson type token subclass that carries List<GameJoinCustomField> as its full generic type,
 * letting Gson parse JSON into that list type despite erasure.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.GameJoinCustomField;

import java.util.List;

final class CustomFieldListType extends TypeToken<List<GameJoinCustomField>> {
    final GameJoinDetailActivity.MemberAdapter adapter;

    CustomFieldListType(GameJoinDetailActivity.MemberAdapter memberAdapter) {
        this.adapter = memberAdapter;
    }
}
