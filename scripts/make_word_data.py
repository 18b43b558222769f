"""Makes the game's word assets from a word list (README: Word data).
wordlist.txt: the list's all-lower-case words of 3 to 8 letters, upper-cased, one a line.
word_puzzles.txt: 32000 lines "WORD,N" from its 8-letter words that make at least 20 words, in list order and
repeated from the top as needed; N counts the distinct words of wordlist.txt that the word's letters make."""
import itertools, os, re, sys
from collections import Counter

source, out = sys.argv[1], sys.argv[2]
words = []
for line in open(source, encoding='utf-8', errors='replace'):
    w = line.strip()
    if re.fullmatch(r'[a-z]{3,8}', w):
        words.append(w.upper())
by_letters = Counter(''.join(sorted(w)) for w in words)

def possible_words(word):
    keys = {''.join(c) for n in range(3, 9) for c in itertools.combinations(sorted(word), n)}
    return sum(by_letters[k] for k in keys)

puzzles = [(w, n) for w in words if len(w) == 8 for n in [possible_words(w)] if n >= 20]
os.makedirs(out, exist_ok=True)
with open(os.path.join(out, 'wordlist.txt'), 'w') as f:
    f.write('\n'.join(words) + '\n')
with open(os.path.join(out, 'word_puzzles.txt'), 'w') as f:
    f.writelines('%s,%d\n' % puzzles[i % len(puzzles)] for i in range(32000))
