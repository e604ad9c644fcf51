package com.brinomex.push;

import static org.junit.Assert.assertEquals;

import com.brinomex.privates.MainProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's push service starts the SDK in its process when the system creates it. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Test
    public void creatingTheServiceStartsTheSdk() {
        // Listening starts before the service is created, so whatever the SDK reports while
        // starting is caught.
        MainProcess main = MainProcess.listen();
        // Robolectric creates the service and runs its onCreate here.
        Robolectric.setupService(UserService.class);
        main.drain(MainProcess.PLATFORM);
        // each channel got 3101: Honor, with no app id, reports that it is not supported
        assertEquals(3002, main.only(3022).getInt("code"));
    }
}
