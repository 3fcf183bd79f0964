package com.bratevia.golorunner.screen;

/**
 * Confirm action of the reward screen opened by FindScreen: grants the drawn reward.
 */
final class RewardCallback implements Action {
    final FindScreen screen;

    RewardCallback(FindScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        FindScreen.claimReward(this.screen);
    }
}
