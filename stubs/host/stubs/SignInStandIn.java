// Stand-in for Facebook sign-in (not rebuilt here): makes the Graph stand-in's user the signed-in
// user by setting the SDK's current AccessToken and Profile, as a finished login would.
package stubs;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.google.gson.JsonObject;

import java.util.Collections;

public final class SignInStandIn {

    private SignInStandIn() {
    }

    public static void signIn(GraphStandIn graph) {
        JsonObject me = graph.me();
        String id = me.get("id").getAsString();
        AccessToken.setCurrentAccessToken(new AccessToken("stand-in-token", FacebookSdk.getApplicationId(), id,
                Collections.singletonList("user_likes"), null, null, null, null));
        Profile.setCurrentProfile(new Profile(id, me.get("first_name").getAsString(), null,
                me.get("last_name").getAsString(), me.get("name").getAsString(), null));
    }
}
