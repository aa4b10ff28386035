/*
 * Gson type token for DataObject<GameCarouselList>, keeping generic arguments at runtime.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.beans.GameCarouselList;

public final class CarouselListType extends com.google.gson.reflect.TypeToken<DataObject<GameCarouselList>> {}
