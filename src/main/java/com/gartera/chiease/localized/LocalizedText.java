package com.gartera.chiease.localized;

/**
 * A text in each app language.
 */
public class LocalizedText extends LocalizedValue<String> {
}
