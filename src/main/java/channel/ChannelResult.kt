/*
 * Wraps a Flutter MethodChannel.Result so it can be passed around as one value.
 */
package channel

import io.flutter.plugin.common.MethodChannel

class ChannelResult(@JvmField val result: MethodChannel.Result)
