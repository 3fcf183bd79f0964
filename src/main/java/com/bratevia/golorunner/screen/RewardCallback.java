package com.bratevia.golorunner.screen;

/**
 * Confirm action of the reward screen opened by FindScreen: grants the drawn reward and unlocks
 * the return and open buttons that the spin locked.
 */
final class RewardCallback implements Action {
    final FindScreen screen;

    RewardCallback(FindScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        FindScreen.claimReward(this.screen);
        this.screen.returnButton.touchable = true;
        this.screen.returnButton.visible = true;
        this.screen.openButton.touchable = true;
    }
}
