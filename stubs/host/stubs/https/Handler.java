// The JVM's https handler for runs against the Graph stand-in (named by -Djava.protocol.handler.pkgs
// in the pom): the Facebook SDK calls setChunkedStreamingMode(0) on its GETs, which Android's HTTP
// client ignores and the JDK's refuses; OkHttp's URLConnection behaves as Android's does.
package stubs.https;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

@SuppressWarnings("deprecation")
public class Handler extends URLStreamHandler {

    private static final OkUrlFactory FACTORY = new OkUrlFactory(new OkHttpClient());

    @Override
    protected URLConnection openConnection(URL url) {
        return FACTORY.open(url);
    }
}
