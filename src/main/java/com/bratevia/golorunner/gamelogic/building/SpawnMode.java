/*
 * Names the spawn choices that BuildingStage.update() checks before spawning a wave.
 */
package com.bratevia.golorunner.gamelogic.building;

enum SpawnMode {
    Building,
    Hua
}
