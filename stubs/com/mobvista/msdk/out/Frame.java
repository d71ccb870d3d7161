// Stand-in for the Mobvista ad SDK's Frame (a group of ads), which no registry serves. The
// stand-in loads no frames, so it has no members.
package com.mobvista.msdk.out;

public class Frame {
}
