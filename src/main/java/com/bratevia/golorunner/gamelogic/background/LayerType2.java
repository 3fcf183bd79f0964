/*
 * Tags which strip updateLayer should refill with a newly spawned sprite.
 */
package com.bratevia.golorunner.gamelogic.background;

enum LayerType2 {
	Grass,
	Mountain,
	ShuTiao1,
	ShuTiao2,
	ShuTiao3,
	Cloud,
	Cloud2,
	Front
}
