/*
 * A Gson TypeToken that captures the generic type List<GameJoinCustomField>, so a JSON array can
 * be deserialized into that list type.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.GameJoinCustomField;

import java.util.List;

final class GameJoinCustomFieldListType extends TypeToken<List<GameJoinCustomField>> {

  final PayInfoActivity activity;

  GameJoinCustomFieldListType(PayInfoActivity activity) {
    this.activity = activity;
  }
}
