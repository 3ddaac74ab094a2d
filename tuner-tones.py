#!/usr/bin/env python3
"""Writes the tuner's raw sounds into src/main/res/raw: each string's reference tone at its pitch
(guitar g6e5..g1e5, ukulele u4g5..u1a5) and the short ticks, as plain WAV (PCM 16-bit, mono,
44.1 kHz), 80 ms each with a soft start and end."""
import math, struct, wave

TONES = {"g6e5": 82.41, "g5a5": 110.0, "g4d5": 146.83, "g3g5": 196.0, "g2b5": 246.94,
         "g1e5": 329.63, "u4g5": 392.0, "u3c5": 261.63, "u2e5": 329.63, "u1a5": 440.0,
         "tick1": 1000.0, "tick2": 1500.0, "itoktest": 880.0, "rotate1": 600.0}
RATE, N = 44100, 3528
for name, hz in TONES.items():
    with wave.open(f"src/main/res/raw/{name}.wav", "wb") as w:
        w.setnchannels(1); w.setsampwidth(2); w.setframerate(RATE)
        env = lambda i: min(1.0, i / 441, (N - i) / 441)
        w.writeframes(b"".join(struct.pack("<h", int(12000 * env(i) * math.sin(2 * math.pi * hz * i / RATE)))
                               for i in range(N)))
