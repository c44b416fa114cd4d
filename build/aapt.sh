#!/usr/bin/env bash
# Called by exec-maven-plugin.
#   aapt.sh main <basedir> <target>   (generate-sources)
#       - unzips each unpacked AAR's classes.jar (+ libs/*.jar) into target/classes
#       - runs aapt: R.java for the app + every AAR package (+ own extra packages),
#         and target/resources.ap_ (binary resources for Robolectric)
#   aapt.sh test <basedir> <target>   (generate-test-sources)
#       - unzips test-only AARs' classes.jar (androidx.test:monitor, ...) into target/test-classes
set -euo pipefail

mode=$1
base=$2
target=$3

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=com.calletro.card.lingqi.app.android
# in-tree packages that use their own R
OWN_EXTRA_PACKAGES=(net.base.library com.drabevia.sdk.mduisdk com.elririo.sdk)

# explode <file.aar> <dir>: classes.jar, libs/, res/, assets/, AndroidManifest.xml, R.txt, ...
explode() {
    local file=$1 dir=$2
    if [ ! -d "$dir" ] || [ "$file" -nt "$dir/.stamp" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$file" -d "$dir"
        touch "$dir/.stamp"
    fi
}

# unzip_classes <aar dir> <output classes dir>; a stamp keeps warm builds from re-unzipping
unzip_classes() {
    local aar=$1 out=$2 jar
    local stamp="$out/.aar-$(basename "$aar").stamp"
    mkdir -p "$out"
    if [ ! -e "$stamp" ] || [ "$aar/.stamp" -nt "$stamp" ]; then
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        touch "$stamp"
    fi
}

if [ "$mode" = test ]; then
    for file in "$target"/aar-test-files/*.aar; do
        [ -f "$file" ] || continue
        name=$(basename "$file" .aar)
        # AARs of the main class path are in target/classes already
        [ -f "$target/aar-files/$name.aar" ] && continue
        explode "$file" "$target/aar-test/$name"
        unzip_classes "$target/aar-test/$name" "$target/test-classes"
    done
    exit 0
fi

[ -f "$FRAMEWORK_RES" ] || { echo "aapt.sh: $FRAMEWORK_RES missing (apt-get install -y aapt android-framework-res)" >&2; exit 1; }

res_args=(-S "$base/src/main/res")
packages=("${OWN_EXTRA_PACKAGES[@]}")
for file in "$target"/aar-files/*.aar; do
    [ -f "$file" ] || continue
    aar="$target/aar/$(basename "$file" .aar)"
    explode "$file" "$aar"
    unzip_classes "$aar" "$target/classes"
    # androidx.core's res are name-for-name copies of support-compat's: aapt refuses both
    [ -d "$aar/res" ] && [ "$(basename "$aar")" != androidx.core.core ] && res_args+=(-S "$aar/res")
    # an R class is needed only for AARs whose R.txt lists symbols
    if [ -s "$aar/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
# unique, ':'-separated (animated-vector-drawable and support-vector-drawable share a package)
extra=$(printf '%s\n' "${packages[@]}" | awk '!seen[$0]++' | paste -sd:)

r_dir="$target/generated-sources/r"
apk="$target/resources.ap_"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

# up-to-date check: skip aapt when no input is newer than the resource apk
if [ -f "$apk" ] && [ -d "$r_dir" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" \
        ${assets:+"$base/src/main/assets"} "$target/aar" "$0" -newer "$apk" -print -quit)" ]; then
    exit 0
fi

rm -rf "$r_dir"
mkdir -p "$r_dir"
set -x   # echo the aapt command (runs only when an input changed)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    "${assets[@]}" \
    -I "$FRAMEWORK_RES" \
    -J "$r_dir" \
    --custom-package "$APP_PACKAGE" \
    --extra-packages "$extra" \
    --output-text-symbols "$target" \
    -F "$apk"
