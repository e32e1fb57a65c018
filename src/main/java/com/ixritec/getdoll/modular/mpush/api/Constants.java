package com.ixritec.getdoll.modular.mpush.api;

import java.nio.charset.Charset;

/**
 * Constants shared by the push client: the charset of every string on the wire.
 */
public interface Constants {
    Charset UTF_8 = Charset.forName("UTF-8");
}
