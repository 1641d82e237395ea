package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine (io.flutter, not served here): what channels talk through.
 */
public interface BinaryMessenger {
}
