package com.bratevia.golorunner.gamelogic.enemy;

import static org.junit.Assert.assertEquals;

import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.golorunner.GdxTestSupport;
import com.bratevia.golorunner.items.SpriteLayer;
import org.junit.Test;

/**
 * Every kind of enemy takes a hit's damage once and, killed, lies in the last frame of its die (or
 * broken) animation.
 */
public class EnemyDeathTest {

    private static EnemyBase[] everyKind() throws Exception {
        GdxTestSupport.init();
        for (String atlas : new String[] {"liumang", "jiaolian", "jiaoshou", "shashou", "boss1", "xiaozhang"}) {
            AssetManager.getInstance().loadAtlas(atlas);
        }
        SpriteLayer layer = new SpriteLayer();
        return new EnemyBase[] {new LiumangEnemy(1f, layer), new InstructorEnemy(1f, layer), new Enemy(1f, layer),
                new AssassinEnemy(1f, layer), new BossMonster(1f, layer), new BossEnemy(1f, layer)};
    }

    @Test
    public void aHitTakesItsDamageOnce() throws Exception {
        for (EnemyBase enemy : everyKind()) {
            enemy.hp = enemy.maxHp = 1000;
            enemy.takeHit(100, false, 0, 0);
            assertEquals(enemy.getClass().getSimpleName(), 900, enemy.hp);
            assertEquals(1, enemy.getHitCount());
        }
    }

    @Test
    public void aKilledEnemyStaysDown() throws Exception {
        for (EnemyBase enemy : everyKind()) {
            assertEquals(-1, enemy.takeHit(999, false, 0, 0));
            // A second of frames, as the renderer advances a sprite's Spine state.
            for (int i = 0; i < 30; i++) {
                enemy.animation.update(1 / 30f);
                enemy.animation.apply(enemy.skeleton);
            }
            assertEquals(enemy.getClass().getSimpleName(), 90f, enemy.skeleton.findBone("body").getRotation(), 0.01f);
        }
    }
}
