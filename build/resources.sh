#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes on the class path (target/classes; androidx.test's on the test
# class path), and runs Debian's aapt over the app's resources and theirs. aapt writes R.java for
# the app and for each AAR's package, and target/resources.ap_, the binary resources Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t="$PWD/target"
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res=()
packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    classes="$t/classes"
    case "$name" in androidx.test.*) classes="$t/test-classes" ;; esac
    for jarfile in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jarfile" ] && (cd "$classes" && jar xf "$jarfile")
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    [ -n "$package" ] && packages+=("$package")
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
