/*
 * The fixed list of background picture resources offered as effects, in display order.
 */
package com.galtedor.dchanger.util;

import com.galtedor.dchanger.R;

import java.util.Arrays;
import java.util.List;

public class EffectRepository {

	public static List<Integer> getEffectIds() {
		return Arrays.asList(R.drawable.saree1, R.drawable.saree2, R.drawable.saree3);
	}
}
