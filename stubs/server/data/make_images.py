# Writes the tiny solid-colour placeholder PNGs used by the stand-in for the app's API server
# (and the tracker API) in tests and local runs. Run once: python3 data/make_images.py
import os, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "images")

def png(name, rgb, w, h):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(data)

os.makedirs(OUT, exist_ok=True)
covers = [(200, 40, 40), (40, 160, 60), (40, 80, 200), (220, 180, 30), (150, 50, 180), (30, 170, 170)]
pages = [(250, 250, 250), (230, 230, 200), (200, 230, 230), (230, 200, 230), (210, 210, 210),
         (240, 220, 200), (200, 220, 240), (220, 240, 200), (180, 180, 180)]
for i, c in enumerate(covers, 1):
    png("cover-%d.png" % i, c, 16, 24)
for i, c in enumerate(pages, 1):
    png("page-%d.png" % i, c, 32, 48)
png("avatar-default.png", (120, 120, 120), 16, 16)
