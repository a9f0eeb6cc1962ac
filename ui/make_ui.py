#!/usr/bin/env python3
"""Builds the client's resource files from ui/layouts.txt.

Writes src/main/resources/res/ui/u<window>.ui in the layout format that CtrlManager.loadData
reads, plus the two settings files (start.o, connect_b.o, OFileReader format) and the fallback
sprite role/d1000000.dat (ISpriteEx format). Run from anywhere: python3 ui/make_ui.py
"""
import os, shlex, struct

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src', 'main', 'resources', 'res')
TYPES = {'button': 2, 'list': 4, 'edit': 7, 'text': 11, 'grid': 12}


def num(s):
    return -1 if s == '-' else int(s, 0)


def utf(s):  # DataOutputStream.writeUTF (no NUL or surrogate characters in the table)
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def body(f, opt_default=0):
    """The 23 bytes that ScreenBase.newCtrl reads after the id and class byte."""
    nav = [num(v) for v in f['nav'].split(',')]
    opt = opt_default | (8 if 'v' in f['opt'] else 0) | (4 if 'f' in f['opt'] else 0)
    nxt = 0 if f['next'] == '-' else int(f['next'].split('/')[0]) * 100 + int(f['next'].split('/')[1])
    return struct.pack('>bbbbhhhhiihb', *nav, int(f['x']), int(f['y']), int(f['w']), int(f['h']),
                       0, nxt, num(f['mode']), opt)


def record(f, a):
    cid, t = int(f['id']), f['type']
    if t == 'window':
        return (struct.pack('>ib', cid, 1) + body(f, 8)
                + struct.pack('>bbb', int(a.get('focus', 0)), int(a.get('lsoft', 0)), int(a.get('rsoft', 0))))
    out = struct.pack('>ib', cid, TYPES[t]) + body(f)
    if t == 'button':
        out += utf(a.get('text', '')) + struct.pack('>ibbb', int(a.get('img', 0)), int(a.get('frame', 0)), 0,
                                                     int(a.get('flip', 0)))
    elif t == 'list':
        cw, ch = (int(v) for v in a['cell'].split('x'))
        out += b'\x00' + utf(a.get('items', '')) + bytes([2, cw, ch]) + struct.pack('>i', 0)
    elif t == 'edit':
        out += struct.pack('>b', int(a.get('limit', 20))) + utf('') + struct.pack('>b', int(a.get('input', 4)))
    elif t == 'text':
        out += utf(a.get('text', ''))
    elif t == 'grid':
        cols = [int(v) for v in a['cols'].split(',')]
        rows = [int(v) for v in a['rows'].split(',')]
        out += bytes([len(cols)] + cols + [len(rows)] + rows + [0])
    return out


def layouts():
    cols = None
    wins = {}
    with open(os.path.join(ROOT, 'ui', 'layouts.txt'), encoding='utf-8') as fh:
        for line in fh:
            parts = shlex.split(line, comments=True)
            if not parts:
                continue
            if cols is None:  # the first line names the columns
                cols = parts
                continue
            f = dict(zip(cols, parts[:len(cols)]))
            a = dict(p.split('=', 1) for p in parts[len(cols):])
            wins.setdefault(int(f['win']), []).append(record(f, a))
    return wins


# --- OFileReader files: shortest integer form, or a string field ---
def o_int(v):
    if -32 <= v <= 31:
        return bytes([v & 0x3F])
    if -8192 <= v <= 8191:
        return bytes([0x40 | ((v >> 8) & 0x3F), v & 0xFF])
    return bytes([0x80 | ((v >> 24) & 0x3F), (v >> 16) & 0xFF, (v >> 8) & 0xFF, v & 0xFF])


def o_file(lines):
    out = o_int(len(lines))
    for fields in lines:
        data = b''
        for v in fields:
            if isinstance(v, int):
                data += o_int(v)
            else:
                b = v.encode('utf-8')
                data += bytes([0xC0 | (len(b) >> 8), len(b) & 0xFF]) + b
        out += o_int(len(data)) + data
    return out


# --- fallback sprite: 22 empty image slots (players and mounts use up to 22), no modules,
#     one empty frame, one action (id 0) showing frame 0 ---
def fallback_sprite(slots=22):
    frames = b'\x00'
    actions = bytes([1]) + struct.pack('>i', 0) + struct.pack('>hB', 0, 0)
    data = (bytes([slots]) + struct.pack('<HH', 0, 1) + bytes([1]) + struct.pack('<H', len(frames))
            + b'\x00' * 4 * slots + frames + actions)
    return struct.pack('<H', len(data)) + data


def write(rel, data):
    path = os.path.join(RES, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as fh:
        fh.write(data)
    print(rel, len(data))


if __name__ == '__main__':
    for win, recs in sorted(layouts().items()):
        assert recs[0][4] == 1 and len(recs) <= 128, 'window %d: window line first, at most 127 controls' % win
        write('ui/u%d.ui' % win, recs[0] + bytes([len(recs) - 1]) + b''.join(recs[1:]))
    write('start.o', o_file([['1.0'], [200]]))                        # client string, key speed (ms)
    write('connect_b.o', o_file([[127], [0], [0], [1], [13012]]))     # account server 127.0.0.1:13012
    write('role/d1000000.dat', fallback_sprite())
