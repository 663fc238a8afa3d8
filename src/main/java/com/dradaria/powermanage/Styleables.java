/*
 * Holds attribute id arrays, one per declare-styleable set. An entry's position in its array is
 * the index used to read that attribute from the styled attributes obtained with the array. Each
 * array is kept in ascending order, so adding or reordering entries changes every index after that
 * point.
 */
package com.dradaria.powermanage;

/**
 * declare-styleable 属性 id 数组
 */
public final class Styleables {
	/**
	 * A single entry, so its attribute is always read at index 0.
	 */
	public static final int[] ActionBar = {

	0x7f010000 };
	public static final int[] CustomViewAttrs = {

	0x010100c4, 0x010100d4, 0x7f010021, 0x7f010023,
			0x7f010025, 0x7f010026,
			0x7f010027, 0x7f010028,
			0x7f010029 };
	public static final int[] DrawableStates = {

	0x7f010001};
	public static final int[] LinearLayoutAttrs = {

	0x010100d4, 0x7f010021, 0x7f010022, 0x7f010023,
			0x7f010024, 0x7f01002a, 0x7f01002b};
	public static final int[] ProgressBarAttrs = {

	0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a };
	public static final int[] RatingAttrs = {

	0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
			0x7f01001f, 0x7f010020 };
	public static final int[] SliderAttrs = {

	0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b };
	public static final int[] TextAppearance = {

	0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011,
			0x7f010012, 0x7f010013,
			0x7f010014 };
	public static final int[] Theme = {

	0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
	/**
	 * Some ids appear in several arrays at different positions. For example, the id at index 2
	 * here is at index 1 in CustomViewAttrs and index 0 in LinearLayoutAttrs, so an index from one
	 * array cannot be used with another.
	 */
	public static final int[] ToolbarAttrs = {

	0x01010095, 0x01010098, 0x010100d4, 0x7f010022,
			0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
			0x7f010030, 0x7f010031,
			0x7f010032, 0x7f010033,
			0x7f010034, 0x7f010035,
			0x7f010036 };
	public static final int[] ItemAttrs = {

		0x010100d4, 0x7f010022,
				0x7f010037, 0x7f010038, 0x7f010039 };

}
