#!/usr/bin/env python3
"""Writes a plain placeholder PNG of one solid colour: png.py OUT WIDTH HEIGHT RRGGBB"""
import struct, sys, zlib
out, w, h, hexrgb = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), sys.argv[4]
rgb = bytes.fromhex(hexrgb)
raw = b''.join(b'\x00' + rgb * w for _ in range(h))
def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
open(out, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                      + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
