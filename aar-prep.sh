#!/bin/bash
# Usage: aar-prep.sh <target dir> <framework-res.apk>
# 1) unzips each AAR's classes.jar into target/classes (test AARs into target/test-classes)
# 2) runs aapt over src/main/res + every AAR res dir -> R.java for the app and the library
#    packages whose classes use their own R, and target/resources.ap_
set -euo pipefail
T="$1"; FW="$2"
BASE="$(cd "$(dirname "$0")" && pwd)"
GEN="$T/generated-sources/aapt"
mkdir -p "$T/classes" "$T/test-classes" "$GEN"

unzip_classes() { # <aar dir> <dest>
  local d="$1" dest="$2" j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -x 'META-INF/*' -d "$dest" >/dev/null 2>&1 || [ $? -eq 11 ]  # 11 = nothing matched -x
  done
  return 0
}

explode() { # <dir with *.aar>: unzip each x.aar into x/ (once)
  local a
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    [ "${a%.aar}/.exploded" -nt "$a" ] && continue
    rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; touch "${a%.aar}/.exploded"
  done
}
explode "$T/aars"; explode "$T/test-aars"

res_args=(); pkgs=()
for d in "$T"/aars/*/; do
  d="${d%/}"
  unzip_classes "$d" "$T/classes"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # a library whose classes use their own R needs aapt to write <pkg>.R too
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1 || true)
  if [ -s "$d/R.txt" ] && [ -f "$d/classes.jar" ]; then
    n=$(unzip -p "$d/classes.jar" '*.class' 2>/dev/null | grep -acF "${pkg//.//}/R\$" || true)
    [ "${n:-0}" -gt 0 ] && pkgs+=("$pkg")
  fi
done
for d in "$T"/test-aars/*/; do
  [ -d "$d" ] && unzip_classes "${d%/}" "$T/test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
cmd=(aapt package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml"
  -I "$FW"
  -S "$BASE/src/main/res" "${res_args[@]}"
  --extra-packages "$extra"
  -J "$GEN"
  -F "$T/resources.ap_")
[ -d "$BASE/src/main/assets" ] && cmd+=(-A "$BASE/src/main/assets")
echo "${cmd[*]}" > "$T/aapt-cmd.txt"
"${cmd[@]}"
