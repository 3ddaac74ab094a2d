#!/usr/bin/env python3
"""Writes values/public.xml into the folder given, pinning every resource that src/main/res
defines to the id the code's *Resources tables give it, so that R and those tables agree.
Types the tables do not number get one pin each on free type ids (0x16 and up), since aapt
(v1) fails when a type other than attr lands on type id 0x01."""
import os, re, sys

java, res, out = "src/main/java", "src/main/res", sys.argv[1]
ids = {}
for root, _, files in os.walk(java):
    for f in files:
        if f.endswith("Resources.java"):
            cls = None
            for line in open(os.path.join(root, f), encoding="utf-8"):
                m = re.match(r"\s*public static final class (\w+)", line)
                if m:
                    cls = m.group(1)
                m = re.match(r"\s*public static int (\w+) = (\d{6,});", line)
                if m and cls not in (None, "styleable", "anim"):
                    ids[(cls, m.group(1))] = int(m.group(2))

defined = set()
values_tags = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
               "integer": "integer", "string-array": "array", "integer-array": "array",
               "array": "array", "bool": "bool", "attr": "attr", "plurals": "plurals"}
for d in sorted(os.listdir(res)):
    kind = d.split("-")[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        if kind != "values":
            defined.add((kind, f.split(".")[0]))
        text = open(path, encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
        if kind == "values":
            for tag, name in re.findall(r"<([\w-]+)\s+name=\"([\w.]+)\"", text):
                if tag in values_tags:
                    defined.add((values_tags[tag], name.replace(".", "_")))
            for typ, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"(\w+)\"", text):
                defined.add((typ, name))
            for typ, name in re.findall(r"<item\s+name=\"(\w+)\"\s+type=\"(\w+)\"", text):
                defined.add((name, typ))
        for name in re.findall(r"@\+id/(\w+)", text):
            defined.add(("id", name))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for typ, name in sorted(defined):
    if (typ, name) in ids:
        if typ == "id":  # a pinned id must be declared in values too
            lines.append(f'  <item type="id" name="{name}"/>')
        lines.append(f'  <public type="{typ}" name="{name}" id="0x{ids[(typ, name)]:08x}"/>')
# a type the tables number but src/main/res leaves empty gets one library resource pinned past
# the table's last entry, so that no such type lands on type id 0x01 either
libs = [os.path.join("target/aar", a, "res") for a in sorted(os.listdir("target/aar"))
        if os.path.isdir(os.path.join("target/aar", a, "res"))] if os.path.isdir("target/aar") else []
top = {}
for (typ, name), v in ids.items():
    top[typ] = max(top.get(typ, 0), v)
for typ in sorted(top):
    if typ == "id" or any(t == typ for t, _ in defined):
        continue
    found = None
    for lib in libs:
        for d in sorted(os.listdir(lib)):
            if d.split("-")[0] == typ:
                found = found or sorted(os.listdir(os.path.join(lib, d)))[0].split(".")[0]
            elif d == "values":
                for f in os.listdir(os.path.join(lib, d)):
                    m = re.search(r"<%s\s+name=\"([\w.]+)\"" % typ, open(os.path.join(lib, d, f), encoding="utf-8").read())
                    found = found or (m and m.group(1))
    if found:
        lines.append(f'  <public type="{typ}" name="{found}" id="0x{top[typ] + 1:08x}"/>')
# one pin for each type that the tables leave unnumbered, taken from the libraries' resources
for i, (typ, name) in enumerate([("anim", "abc_fade_in"), ("animator", "mtrl_btn_state_list_anim"),
                                 ("bool", "abc_action_bar_embed_tabs"),
                                 ("interpolator", "mtrl_fast_out_slow_in")]):
    lines.append(f'  <public type="{typ}" name="{name}" id="0x7f{0x16 + i:02x}0000"/>')
lines.append("</resources>")
os.makedirs(os.path.join(out, "values"), exist_ok=True)
open(os.path.join(out, "values", "public.xml"), "w").write("\n".join(lines) + "\n")
