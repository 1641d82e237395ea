package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine (io.flutter, not served here): what channels talk through. A
 * channel's handler is kept by the channel's name, to receive the calls that Dart code makes on it.
 */
public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
