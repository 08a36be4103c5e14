#!/bin/sh
# Places the stand-ins for TagParse's outside tagger and parser where TagParse runs them
# (stand-ins: stubs/src/main/java/tagger/TestTagger.java, stubs/src/main/java/stubs/tagparse/FlatParser.java):
#   /slask/jmx/mxpost.jar                 jar with tagger.TestTagger and stubs.tagparse.FlatParser
#   /slask/bikel/dbparser/bin/parse       script running stubs.tagparse.FlatParser on its last argument
# Run from the repository root after building (mvn -B -q -pl stubs -am package -DskipTests).
set -e
classes=stubs/target/classes
test -f $classes/tagger/TestTagger.class || { echo "build the stubs module first" >&2; exit 1; }
mkdir -p /slask/jmx /slask/bikel/dbparser/bin
jar cf /slask/jmx/mxpost.jar -C $classes tagger -C $classes stubs/tagparse
cat > /slask/bikel/dbparser/bin/parse <<'EOS'
#!/bin/sh
# stand-in for the parser's start script: stubs.tagparse.FlatParser on the input file (last argument)
for f in "$@"; do last="$f"; done
exec java -cp /slask/jmx/mxpost.jar stubs.tagparse.FlatParser "$last"
EOS
chmod +x /slask/bikel/dbparser/bin/parse
echo "stand-ins placed under /slask"
