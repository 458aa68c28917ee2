#!/usr/bin/env python3
"""Git merge driver for build-excludes.txt and build/r-packages.txt: merges the files as sets of lines.
A line stays if both sides keep it or either side added it. Usage: setmerge.py BASE OURS THEIRS"""
import sys
base, ours, theirs = (open(p, encoding='utf-8').read().splitlines() for p in sys.argv[1:4])
b, o, t = set(base), set(ours), set(theirs)
keep = (o & t) | (o - b) | (t - b)
head = [l for l in ours if l.startswith('#')]
body = sorted(l for l in keep if l.strip() and not l.startswith('#'))
with open(sys.argv[2], 'w', encoding='utf-8') as f:
    f.write('\n'.join(dict.fromkeys(head + body)) + '\n')
