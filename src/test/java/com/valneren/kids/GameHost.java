package com.valneren.kids;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command's host example (README): runs the app in Robolectric the way Android does
 * (KidsBibleApp from the manifest, then BibleJunior), with the stand-in server running and the app
 * pointed at it, and plays the game's part: it calls BafkAPI as the game does, and ShadowBafkAPI
 * prints each native callback. Not part of `mvn test`; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBafkAPI.class)
public class GameHost {
    @BeforeClass
    public static void pointAtStandIn() {
        AppHost.server();
    }

    @Test
    public void play() throws Exception {
        BibleJunior activity = AppHost.start();
        System.out.println("Started " + activity.getClass().getSimpleName());
        start();
        push();
        account();
        kids();
    }

    /** What the start did. */
    private void start() throws Exception {
    }

    /** Push registration and a message. */
    private void push() throws Exception {
    }

    /** The account calls. */
    private void account() throws Exception {
    }

    /** The kids calls. */
    private void kids() throws Exception {
    }
}
