package com.bratevia.golorunner.gamelogic.background;

/**
 * The ParallaxBackground layers that updateLayer handles.
 */
enum LayerType {
    Mountain,
    Grass,
    ShuTiao,
    Cloud,
    Front
}
