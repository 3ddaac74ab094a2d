#!/usr/bin/env python3
"""Writes the placeholder art into src/main/res/drawable as small PNGs with ImageMagick's convert
and DejaVu Sans Condensed Bold: each image-only button a solid rounded square bearing its word, and the
fifteen subdivisions (xifen_note_1..15, in beat.BeatPattern's order) a grey square with the
pattern's number and its steps (a dot a hit, a ring a rest) cut out, so a tinted grid still shows them."""
import subprocess

FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf"
BUTTONS = {  # name: (fill, ink, word, size in px = dp: no larger than an ImageButton or scaleType center shows it)
    "music_icon_paly": ("#2E7D32", "white", "Play", 40), "music_icon_stop": ("#C62828", "white", "Stop", 40),
    "ic_exam_score_play": ("#2E7D32", "white", "Play", 96), "ic_exam_score_stop": ("#C62828", "white", "Stop", 96),
    "setting_ok": ("#2E7D32", "white", "OK", 40), "setting_back": ("#616161", "white", "Cancel", 96),
    "ic_arrow_back_24_white": ("#FFFFFF", "#212121", "Back", 96), "ic_arrow_back_24_black": ("#212121", "white", "Back", 96),
    "ic_notification_close": ("#616161", "white", "Close", 40), "ic_more": ("#5C6680", "white", "More", 32),
    "game_gu": ("#C62828", "white", "Drum", 96), "game_diaoca": ("#FDD835", "#212121", "Cymbal", 96),
    "ic_home_vip": ("#E5B53A", "#212121", "VIP", 96),
}
PATTERNS = "1 11 01 111 011 101 110 010 1111 0101 1110 1011 1001 1101 1100".split()


def draw(name, fill, size, lines, ink=None):
    """lines: (text, top, height) boxes as fractions of size; ink None cuts the text out."""
    s, pad = size, max(1, size // 24)
    cmd = ["convert", "-size", f"{s}x{s}", "xc:none", "-fill", fill,
           "-draw", f"roundrectangle 0,0,{s - 1},{s - 1},{s // 5},{s // 5}"]
    for text, top, height in lines:
        cmd += ["(", "-size", f"{s - 2 * pad}x{int(s * height)}", "-background", "none", "-fill", ink or "black",
                "-font", FONT, "-gravity", "center", f"label:{text}", ")", "-gravity", "north",
                "-geometry", f"+0+{int(s * top)}", "-compose", "over" if ink else "dstout", "-composite"]
    subprocess.run(cmd + ["-strip", f"src/main/res/drawable/{name}.png"], check=True)


for name, (fill, ink, word, size) in BUTTONS.items():
    draw(name, fill, size, [(word, 0.25, 0.5)], ink)
for i, steps in enumerate(PATTERNS, 1):
    figure = steps.replace("1", "\u25cf").replace("0", "\u25cb")  # a hit filled, a rest hollow
    draw(f"xifen_note_{i}", "#6B7A99", 96, [(str(i), 0.04, 0.4), (figure, 0.48, 0.46)])
