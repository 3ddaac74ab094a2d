/*
 * File-sharing content provider that inherits all behaviour from androidx FileProvider unchanged.
 */
package com.example.liusheng.metronome.Tool;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
